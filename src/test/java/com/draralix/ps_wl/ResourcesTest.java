/*
 * Checks two resource rules under Robolectric. First, each generated view binding that has a
 * static inflate method builds its layout inside a real FragmentActivity. Second, each view id
 * listed as public in values/public.xml has the same integer in R.id as the field of that name in
 * ViewIds.
 */
package com.draralix.ps_wl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.draralix.ps_wl.event_single_252.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Every layout that has a binding class inflates, and its binding finds each view it binds. */
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        AppHost.logIn(); // the fragments that layouts name load a logged-in user's data
        // A FragmentActivity: layouts whose FragmentContainerView names its fragment need a FragmentManager.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup parent = new FrameLayout(activity);
        // Binding classes are found in the compiled output, so the test must run from the module
        // root after compiling; dir.list() gives null if the folder is missing, and the next
        // assert catches that.
        File dir = new File("target/classes/com/draralix/ps_wl/binding");
        String[] names = dir.list();
        assertNotNull(names);
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String name : names) {
            if (!name.endsWith("Binding.class")) continue;
            // Drops the .class suffix to get the class name, e.g. FooBinding.class loads
            // com.draralix.ps_wl.binding.FooBinding.
            Class<?> type = Class.forName("com.draralix.ps_wl.binding." + name.replace(".class", ""));
            Method inflate;
            try {
                inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            } catch (NoSuchMethodException included) {
                continue; // bound only through the layouts that include it
            }
            try {
                // The receiver is null because inflate is static; attachToParent false keeps the
                // one shared parent from collecting children across the loop.
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater, parent, false);
                assertNotNull(binding.getRoot());
                inflated++;
            } catch (InvocationTargetException e) {
                // Reflection wraps what inflate threw, so the loop walks to the innermost cause,
                // which names the real problem.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failures.add(type.getSimpleName() + ": " + cause);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
        // Stops a vacuous pass, such as a folder with no bindings, from going green.
        assertTrue(inflated >= 40);
    }

    /** Ids that the code reads through ViewIds are pinned so that R.id.X == ViewIds.X. */
    @Test
    public void pinnedIdsMatchViewIds() throws Exception {
        String publicXml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
        Matcher m = Pattern.compile("<public type=\"id\" name=\"(\\w+)\"").matcher(publicXml);
        int checked = 0;
        while (m.find()) {
            String id = m.group(1);
            // getField throws if either class lacks the name, which also fails the test; the id is
            // the message, so a mismatch names it.
            assertEquals(id, ViewIds.class.getField(id).getInt(null), R.id.class.getField(id).getInt(null));
            checked++;
        }
        // Fails if the pattern found nothing, so a changed file format can't pass by checking no
        // ids.
        assertTrue(checked > 0);
    }
}
