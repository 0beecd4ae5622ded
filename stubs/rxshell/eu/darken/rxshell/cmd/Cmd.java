// Stand-in for eu.darken.rxshell's Cmd (served by no registry here): the members QfpUtilsService
// calls. A command is run in a shell by RxCmdShell; its Result holds the exit code and the lines.
package eu.darken.rxshell.cmd;

import java.util.List;

public class Cmd {
  private final String command;

  private Cmd(String command) {
    this.command = command;
  }

  public static Builder builder(String command) {
    return new Builder(command);
  }

  @Override
  public String toString() {
    return command;
  }

  public static class Builder {
    private final String command;

    private Builder(String command) {
      this.command = command;
    }

    public Result execute(RxCmdShell shell) {
      return shell.run(new Cmd(command));
    }
  }

  public static class Result {
    private final Cmd cmd;
    private final int exitCode;
    private final List<String> output;
    private final List<String> errors;

    Result(Cmd cmd, int exitCode, List<String> output, List<String> errors) {
      this.cmd = cmd;
      this.exitCode = exitCode;
      this.output = output;
      this.errors = errors;
    }

    public Cmd getCmd() {
      return cmd;
    }

    public int getExitCode() {
      return exitCode;
    }

    public List<String> getOutput() {
      return output;
    }

    public List<String> getErrors() {
      return errors;
    }
  }
}
