import com.huawei.hms.ads.Lang;
import com.huawei.hms.dtm.core.util.SecureRandomUtils;

import java.security.SecureRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example app: under Robolectric it does the host's part and calls one job of each part,
 * printing what comes back. Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        System.out.println("ads Lang.VERSION_NAME: " + Lang.VERSION_NAME);
        SecureRandom random = SecureRandomUtils.getSecureRandom();
        System.out.println("dtm secure random: " + random.getAlgorithm() + ", nextInt " + random.nextInt());
    }
}
