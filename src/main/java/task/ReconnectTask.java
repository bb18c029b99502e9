package task;

/** The same Runnable as {@link tasks.ReconnectTask}, under the package name ConnectRunner uses. */
public final class ReconnectTask extends tasks.ReconnectTask {
    public ReconnectTask(int kind, Object target) {
        super(kind, target);
    }
}
