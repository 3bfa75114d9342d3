/*
 * Stand-in for Samsung Knox's ApplicationPolicy (see EnterpriseDeviceManager): installs and removes nothing; it
 * records the packages and modes that are set and answers what was set.
 */
package android.app.enterprise;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ApplicationPolicy {
    public final Set<String> installed = new HashSet<>();
    public final Set<String> installationDisabled = new HashSet<>();
    public final Set<String> uninstallationDisabled = new HashSet<>();
    public final Map<String, byte[]> icons = new HashMap<>();
    public int installationMode = 1;
    public int uninstallationMode = 1;

    /** @return false where the file is missing or installation is off */
    public boolean installApplication(String apkFilePath, boolean allowReplace) {
        if (installationMode == 0 || !new File(apkFilePath).isFile()) {
            return false;
        }
        return installed.add(apkFilePath) || allowReplace;
    }

    /** @return false where uninstallation is off or disabled for the package */
    public boolean uninstallApplication(String packageName, boolean keepData) {
        return uninstallationMode != 0 && !uninstallationDisabled.contains(packageName);
    }

    public boolean changeApplicationIcon(String packageName, byte[] icon) {
        icons.put(packageName, icon);
        return true;
    }

    public void setApplicationUninstallationDisabled(String packageName) {
        uninstallationDisabled.add(packageName);
    }

    public void setApplicationUninstallationEnabled(String packageName) {
        uninstallationDisabled.remove(packageName);
    }

    public void setApplicationInstallationDisabled(String packageName) {
        installationDisabled.add(packageName);
    }

    public void setApplicationInstallationEnabled(String packageName) {
        installationDisabled.remove(packageName);
    }

    public boolean setApplicationInstallationMode(int mode) {
        installationMode = mode;
        return true;
    }

    public boolean setApplicationUninstallationMode(int mode) {
        uninstallationMode = mode;
        return true;
    }
}
