// Stand-in for the legacy Samsung Knox class android.app.enterprise.multiuser.MultiUserManager (not on
// Maven Central). It is a device whose Knox licence is not active: getInstance succeeds, and every
// policy call throws SecurityException, as Knox does without a licence.
package android.app.enterprise.multiuser;

import android.content.Context;

public class MultiUserManager {

    private MultiUserManager() {
    }

    public static MultiUserManager getInstance(Context context) {
        return new MultiUserManager();
    }

    public boolean allowMultipleUsers(boolean allow) {
        throw new SecurityException("Knox licence not active");
    }

    public boolean allowUserCreation(boolean allow) {
        throw new SecurityException("Knox licence not active");
    }
}
