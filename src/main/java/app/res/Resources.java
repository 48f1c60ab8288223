/*
 * Holds int constants that identify resources, each placed in a nested class by resource type, so
 * callers write a path such as Resources.Ids.mainContainer. There are no methods or state. Every
 * field is a compile-time constant, which Java copies into each class that reads it, so a changed
 * value takes effect only after those callers are recompiled.
 */
package app.res;

/** Raw resource identifiers, grouped by resource type. */
public final class Resources {

    public static final class Drawables {
        public static final int drawableFirst = 2131165537;
        public static final int drawableSecond  = 2131165297;
    }

    /**
     * This group holds a single value, as Colors does, yet it still gets its own nested class so
     * the resource type appears in every reference path.
     */
    public static final class Integers {
        public static final int integerValue = 2131034149;
    }

    /**
     * The first nine names describe parents and containers, while id10 through id24 carry only a
     * number, so the name alone says nothing about what the value points to.
     */
    public static final class Ids {
        public static final int primaryBannerParent = 2131230894;
        public static final int secondaryBannerParent = 2131230850;
        public static final int interstitialParent = 2131231278;
        public static final int rewardParent = 2131230897;
        public static final int templateParent = 2131230892;
        public static final int secondaryContainer = 2131231286;
        public static final int tertiaryContainer = 2131230857;
        public static final int auxContainer = 2131230855;
        public static final int mainContainer = 2131231280;
        public static final int id10 = 2131231208;
        public static final int id11 = 2131230854;
        public static final int id12 = 2131231300;
        public static final int id13 = 2131230858;
        public static final int id14 = 2131231190;
        public static final int id15 = 2131230899;
        public static final int id16 = 2131230852;
        public static final int id17 = 2131230853;
        public static final int id18 = 2131230797;
        public static final int id19 = 2131230856;
        public static final int id20 = 2131231277;
        public static final int id21 = 2131230895;
        public static final int id22 = 2131230893;
        public static final int id23 = 2131230795;
        public static final int id24 = 2131230851;
    }

    /**
     * Names follow declaration order, not numeric order: layoutFifth and layoutSixth hold smaller
     * values than layoutFirst.
     */
    public static final class Layouts {
        public static final int layoutFirst = 2131427358;
        public static final int layoutSecond = 2131427530;
        public static final int layoutThird = 2131427363;
        public static final int layoutFourth = 2131427509;
        public static final int layoutFifth = 2131427357;
        public static final int layoutSixth = 2131427356;
        public static final int layoutSeventh = 2131427359;
    }

    public static final class Colors {
        public static final int colorValue = 2131689635;
    }

    /**
     * These ordinal names likewise do not track value order: stringThird is smaller than
     * stringSecond.
     */
    public static final class Strings {
        public static final int stringFirst = 2131624017;
        public static final int stringSecond = 2131624053;
        public static final int stringThird = 2131624050;
        public static final int stringFourth = 2131624029;
        public static final int stringFifth = 2131624033;
        public static final int stringSixth = 2131623965;
        public static final int stringSeventh = 2131623963;
        public static final int stringEighth = 2131624028;
    }

}
