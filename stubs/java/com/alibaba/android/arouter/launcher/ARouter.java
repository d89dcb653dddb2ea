// Stand-in for ARouter (com.alibaba:arouter-api). The served library finds routes only through its
// Gradle plugin or by scanning an APK's dex files; this one finds the project's @Route classes on the
// class path itself, creates each provider once (calling its init), starts an Activity route with the
// Postcard's extras, and runs the project's own <Target>$$ARouter$$Autowired class on inject.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {
    /** Packages searched for @Route classes. */
    private static final String[] ROOTS = {"com/galtenix"};
    private static final byte[] ROUTE_DESCRIPTOR =
            "Lcom/alibaba/android/arouter/facade/annotation/Route;".getBytes(StandardCharsets.UTF_8);

    private static volatile ARouter instance;
    private static Context context;
    private final Map<String, Class<?>> routes = new HashMap<>();
    private final Map<Class<?>, IProvider> providers = new HashMap<>();

    private ARouter() {
    }

    public static void init(Application application) {
        context = application;
        getInstance();
    }

    /**
     * Empty in this stub; ARouter's openLog turns on the library's logging.
     */
    public static void openLog() {
    }

    /**
     * Empty in this stub; ARouter's openDebug turns on its debug mode.
     */
    public static void openDebug() {
    }

    public static ARouter getInstance() {
        if (instance == null) {
            synchronized (ARouter.class) {
                if (instance == null) {
                    if (context == null) {
                        // IllegalStateException here, where ARouter throws its own InitException
                        // with this message.
                        throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
                    }
                    ARouter router = new ARouter();
                    router.findRoutes();
                    instance = router;
                }
            }
        }
        return instance;
    }

    public Postcard build(String path) {
        // No check on path here; ARouter throws for an empty path or one that does not start with
        // a slash.
        return new Postcard(path);
    }

    public void inject(Object target) {
        try {
            Class<?> syringe = Class.forName(target.getClass().getName() + "$$ARouter$$Autowired",
                    true, target.getClass().getClassLoader());
            ((ISyringe) syringe.getDeclaredConstructor().newInstance()).inject(target);
        } catch (ClassNotFoundException ignored) {
            // nothing to inject
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The provider of the given service type, or null when no route implements it. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        for (Class<?> type : routes.values()) {
            if (service.isAssignableFrom(type) && IProvider.class.isAssignableFrom(type)) {
                return (T) provider(type);
            }
        }
        return null;
    }

    public Object navigation(Context from, Postcard postcard) {
        Class<?> type = routes.get(postcard.getPath());
        if (type == null) {
            // An unknown path gives null silently here; ARouter also logs it and calls a
            // lost-route callback or degrade service.
            return null;
        }
        if (IProvider.class.isAssignableFrom(type)) {
            return provider(type);
        }
        Context start = from != null ? from : context;
        Intent intent = new Intent(start, type).putExtras(postcard.getExtras());
        if (!(start instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        start.startActivity(intent);
        return null;
    }

    private synchronized IProvider provider(Class<?> type) {
        IProvider provider = providers.get(type);
        if (provider == null) {
            try {
                provider = (IProvider) type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            provider.init(context);
            providers.put(type, provider);
        }
        return provider;
    }

    private void findRoutes() {
        ClassLoader loader = ARouter.class.getClassLoader();
        for (String root : ROOTS) {
            List<String> classes = new ArrayList<>();
            try {
                Enumeration<URL> urls = loader.getResources(root);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    if ("file".equals(url.getProtocol())) {
                        File base = new File(url.toURI());
                        collect(base, root, classes);
                    } else if ("jar".equals(url.getProtocol())) {
                        JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            JarEntry entry = e.nextElement();
                            if (entry.getName().startsWith(root) && entry.getName().endsWith(".class")
                                    && hasRoute(jar.getInputStream(entry))) {
                                classes.add(entry.getName());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("ARouter: cannot read routes", e);
            }
            for (String name : classes) {
                try {
                    Class<?> type = Class.forName(
                            name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
                    Route route = type.getAnnotation(Route.class);
                    if (route != null) {
                        routes.put(route.path(), type);
                    }
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // not a loadable route
                }
            }
        }
    }

    private static void collect(File dir, String prefix, List<String> out) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = prefix + "/" + f.getName();
            if (f.isDirectory()) {
                collect(f, name, out);
            } else if (name.endsWith(".class")) {
                try (InputStream in = new java.io.FileInputStream(f)) {
                    if (hasRoute(in)) {
                        out.add(name);
                    }
                }
            }
        }
    }

    /** Whether a class file names the @Route annotation (read before the class is loaded). */
    private static boolean hasRoute(InputStream in) throws IOException {
        byte[] bytes;
        try (InputStream stream = in) {
            bytes = stream.readAllBytes();
        }
        outer:
        for (int i = 0; i <= bytes.length - ROUTE_DESCRIPTOR.length; i++) {
            for (int j = 0; j < ROUTE_DESCRIPTOR.length; j++) {
                if (bytes[i + j] != ROUTE_DESCRIPTOR[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
