/*
 * Checks a package's generated R class against the resource table that Robolectric loads for that
 * package. A concrete subclass supplies its R class. The runner takes the package name from that
 * subclass and builds from it the paths to the resource table and merged manifest. The test then
 * walks each nested type class of R. It checks that each constant's id resolves back to the same
 * type and entry name, and then loads the resource through load.
 */
package restable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Properties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Walks an app package's R class in the host, which loads that package's resource table built by aapt. */
@RunWith(RClassTest.PackageRunner.class)
public abstract class RClassTest {
    /** Points Robolectric at the resource table and manifest of the test class's own package. */
    public static class PackageRunner extends RobolectricTestRunner {
        public PackageRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            // The package comes from the concrete test class, so each subclass placed in an app
            // package gets that package's resources.
            String pkg = getTestClass().getJavaClass().getPackage().getName();
            Properties properties = new Properties();
            properties.setProperty("android_custom_package", pkg);
            // Relative paths resolve against the working directory, so tests must run from the
            // project root.
            properties.setProperty("android_resource_apk", new File("target/" + pkg + "/resources.ap_").getAbsolutePath());
            properties.setProperty("android_merged_manifest",
                    new File("src/main/manifests/" + pkg + "/AndroidManifest.xml").getAbsolutePath());
            return properties;
        }
    }

    protected abstract Class<?> rClass();

    @Test
    public void everyConstantNamesAResourceOfItsTypeThatLoads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        int count = 0;
        for (Class<?> type : rClass().getClasses()) {
            String typeName = type.getSimpleName();
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // R field names carry underscores where style names have dots, so Theme_Splash is
                // compared with the entry Theme.Splash.
                String name = typeName.equals("style") ? field.getName().replace('_', '.') : field.getName();
                assertEquals(typeName + "/" + name, res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
                load(context, typeName, id);
                count++;
            }
        }
        // A lower bound on the total catches an R class whose nested types yield few or no
        // constants.
        assertTrue(count > 1000);
    }

    /**
     * Types without a case, such as id or attr, get only the name check done by the caller; a
     * colour only has to resolve, while dimensions must be positive and strings and arrays
     * non-empty.
     */
    private static void load(Context context, String type, int id) {
        Resources res = context.getResources();
        switch (type) {
            case "layout" -> assertNotNull(LayoutInflater.from(context).inflate(id, null));
            case "color" -> context.getColor(id);
            case "dimen" -> assertTrue(res.getDimension(id) > 0);
            case "string" -> assertFalse(context.getString(id).isEmpty());
            case "array" -> assertTrue(res.getStringArray(id).length > 0);
            case "drawable" -> assertNotNull(context.getDrawable(id));
            case "style" -> {
                Resources.Theme theme = res.newTheme();
                // Every style is required to set the window background to this package's splash
                // drawable, and that drawable must load.
                theme.applyStyle(id, true);
                TypedArray background = theme.obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
                assertEquals(res.getIdentifier("splash", "drawable", context.getPackageName()),
                        background.getResourceId(0, 0));
                assertNotNull(background.getDrawable(0));
                // The TypedArray is released only after both reads, since reading from it after
                // recycle is not allowed.
                background.recycle();
            }
            default -> { }
        }
    }
}
