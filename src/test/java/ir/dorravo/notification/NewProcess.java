package ir.dorravo.notification;

import ir.dorravo.internal.MetrixInternals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Test helper: Robolectric keeps static state from one test to the next, where Android starts
 * each app process without it. This forgets the module's (and the core's) process-wide state: its
 * registered components and every instance its providers made.
 */
final class NewProcess {
    private NewProcess() {}

    static void begin() throws Exception {
        // A Kotlin object's val compiles to a static final field, which the loop below skips. So
        // the map is cleared in place.
        Field components = MetrixInternals.class.getDeclaredField("components");
        components.setAccessible(true);
        ((Map<?, ?>) components.get(null)).clear();

        // Reads the compiled classes under target/classes, so the module must be built there
        // first.
        Path classes = Paths.get("target/classes");
        List<String> names;
        try (Stream<Path> files = Files.walk(classes.resolve("ir/dorravo"))) {
            names = files.map(path -> classes.relativize(path).toString())
                    .filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.'))
                    .collect(Collectors.toList());
        }
        for (String name : names) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // A final field cannot be set, and setting a primitive field to null throws, so
                // both are skipped.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
