// Stand-in for eu.darken.rxshell's RxCmdShell (served by no registry here): builder().build() gives
// a shell that runs each Cmd with `sh -c` and collects its exit code, stdout and stderr lines.
package eu.darken.rxshell.cmd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

public class RxCmdShell {

  public static Builder builder() {
    return new Builder();
  }

  Cmd.Result run(Cmd cmd) {
    try {
      Process process = new ProcessBuilder("sh", "-c", cmd.toString()).start();
      process.getOutputStream().close();
      CompletableFuture<List<String>> errors = CompletableFuture.supplyAsync(() -> lines(process.getErrorStream()));
      List<String> output = lines(process.getInputStream());
      return new Cmd.Result(cmd, process.waitFor(), output, errors.join());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IllegalStateException(e);
    }
  }

  private static List<String> lines(InputStream stream) {
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
      return reader.lines().collect(Collectors.toList());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public static class Builder {
    public RxCmdShell build() {
      return new RxCmdShell();
    }
  }
}
