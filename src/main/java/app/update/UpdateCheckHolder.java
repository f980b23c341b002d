package app.update;

/** What an in-app update check compares: the controller that runs the flow and the installed version code. */
public final class UpdateCheckHolder {
    /**
     * Untyped, so readers must cast it; versionCode is 0 until set.
     */
    public Object controller;
    public int versionCode;
}
