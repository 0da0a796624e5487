/*
 * Replays a script of calls against one DDWXEntryActivity and prints a trace of each call and its
 * outcome. Every non-blank line is split into a method name and text arguments. The method is
 * looked up by name and argument count among the activity's public methods, the arguments are
 * converted to its parameter types, and it is invoked. The main looper is idled before the next
 * line. The activity is set up once before the first line and paused, stopped and destroyed after
 * the last, so all lines share its state.
 */
package com.galnorix.xingguang.cyfb2;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts DDWXEntryActivity as a phone would, then the game's side calls the
 * activity's public methods as Unity does, from a calls file (-Dcalls=FILE, by default
 * src/test/resources/calls.tsv): one call a line, the method's name, then its arguments,
 * tab-separated. Run with: mvn -q test -Dtest=UnityGame [-Dcalls=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGame {

    @Test
    public void play() throws Exception {
        // what Robolectric's device lacks against a phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Sent before the activity exists; sticky broadcasts reach a receiver as soon as it
        // registers, so the battery level is known at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));

        // setup() takes the activity through create, start and resume, so resume-only behaviour is
        // live for every call.
        ActivityController<DDWXEntryActivity> controller = Robolectric.buildActivity(DDWXEntryActivity.class).setup();
        DDWXEntryActivity activity = controller.get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "src/test/resources/calls.tsv")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // Limit -1 keeps trailing empty fields. "copyText\t" therefore passes one empty-string
            // argument rather than none.
            String[] call = line.split("\t", -1);
            // The name is printed before the lookup, so even a line that fails still shows what
            // was attempted.
            System.out.println("> " + call[0]);
            try {
                Method method = find(call[0], call.length - 1);
                Object[] args = new Object[call.length - 1];
                for (int i = 0; i < args.length; i++) {
                    // Each argument is converted for the matching declared parameter, by position.
                    args[i] = convert(method.getParameterTypes()[i], call[i + 1], activity);
                }
                // Static methods such as getDCIM take a null receiver; all others run on the
                // shared activity.
                Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, args);
                // Void methods print nothing after the call; any other return prints, with null
                // shown as "< null".
                if (method.getReturnType() != void.class) {
                    System.out.println("< " + result);
                }
            } catch (InvocationTargetException e) {
                // An exception thrown inside the called method comes wrapped; its cause is printed
                // and the script goes on.
                System.out.println("< " + e.getCause());
            } catch (Exception e) {
                // Lookup and conversion failures, such as NoSuchMethodException or
                // NumberFormatException on an empty int, are printed as well and skip only this
                // line.
                System.out.println("< " + e);
            }
            // Idling after every line lets work posted by the call, and the messages it sends,
            // appear before the next "> " line.
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
    }

    /**
     * Searches public methods, inherited ones included, and returns the first with the right name
     * and argument count. Parameter types are not compared, so among overloads of equal count the
     * choice depends on getMethods order.
     */
    private static Method find(String name, int argCount) throws NoSuchMethodException {
        for (Method method : DDWXEntryActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == argCount) {
                return method;
            }
        }
        throw new NoSuchMethodException(name + " with " + argCount + " arguments");
    }

    /**
     * Only int, long, boolean and Context are converted; Context gets the activity itself, and
     * every other type gets the raw text. Boolean.parseBoolean gives false for anything but "true"
     * in any case, and a non-String parameter of another type fails at invoke.
     */
    private static Object convert(Class<?> type, String text, DDWXEntryActivity activity) {
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        } else if (type == Context.class) {
            return activity;
        }
        return text;
    }
}
