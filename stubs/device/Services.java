package com.beltenor.huafang.android.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Device stand-in for the system's part in running the app's services (Robolectric only records the
 * requests): a started service is created once and then gets each start command, a stopped one
 * (stopService, or stopSelf from inside) is destroyed. StartApp and the tests call follow() as they run
 * the main looper.
 */
public final class Services {
    private final Application app;
    private final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private int startId;

    public Services(Application app) {
        this.app = app;
    }

    /** True when a service was started, given a command or stopped. */
    public boolean follow() throws ClassNotFoundException {
        int commands = startId;
        boolean stopped = false;
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> s = i.getComponent() == null ? null : running.remove(i.getComponent().getClassName());
            if (s != null) s.destroy();
            stopped |= s != null;
        }
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() == null) continue;
            String name = i.getComponent().getClassName();
            ServiceController<? extends Service> s = running.get(name);
            if (s == null) {
                s = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create();
                running.put(name, s);
                System.out.println("  (service started: " + name + ")");
            }
            s.withIntent(i).startCommand(0, ++startId);
        }
        stopped |= running.values().removeIf(s -> {
            if (!shadowOf(s.get()).isStoppedBySelf()) return false;
            s.destroy();
            System.out.println("  (service stopped: " + s.get().getClass().getName() + ")");
            return true;
        });
        return stopped || startId != commands;
    }

    /** The device turned (or its configuration changed otherwise): the system tells each running service. */
    public void configurationChanged(Configuration config) {
        for (ServiceController<? extends Service> s : running.values()) s.get().onConfigurationChanged(config);
    }

    public boolean isRunning(Class<? extends Service> service) {
        return running.containsKey(service.getName());
    }
}
