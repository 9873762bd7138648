/*
 * Test support: turns System.exit in code under test into an exception, so a test can see the
 * exit status without the JVM ending. Kept outside the instrumented packages.
 */
package com.talvotra.testing;

import java.security.Permission;

public final class ExitTrap extends SecurityManager {
    public interface Action {
        void run() throws Exception;
    }

    static final class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkExit(int status) {
        throw new Exit(status);
    }

    /** Runs the action; returns the status it passed to System.exit, or null when it did not exit. */
    public static Integer run(Action action) throws Exception {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            action.run();
            return null;
        } catch (Exception e) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof Exit) {
                    return ((Exit) t).status;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(old);
        }
    }
}
