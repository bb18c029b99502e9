package app.context;

public abstract class ContextInitializer {
    static {
        // Reading x2.a_2.a forces that class to initialize whenever this one does.
        Object instance = x2.a_2.a;
    }
}
