// Stand-in for the ad network's inventory: the ads that a run or a test puts here are what the
// AdMob stand-in serves (in order, to any ad unit); with none, it reports no fill.
package standin;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class AdInventory {
    public static class Ad {
        public final String headline;
        public final String body;
        public final String callToAction;
        public final Drawable icon;

        public Ad(String headline, String body, String callToAction, Drawable icon) {
            this.headline = headline;
            this.body = body;
            this.callToAction = callToAction;
            this.icon = icon;
        }
    }

    private static final List<Ad> ads = new ArrayList<>();

    public static synchronized void add(Ad ad) {
        ads.add(ad);
    }

    public static synchronized void clear() {
        ads.clear();
    }

    /** Up to count ads, or none when the inventory is empty. */
    public static synchronized List<Ad> take(int count) {
        return new ArrayList<>(ads.subList(0, Math.min(count, ads.size())));
    }
}
