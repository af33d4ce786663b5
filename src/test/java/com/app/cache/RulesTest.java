/*
 * Tests the frequency checks on a slot's configuration, the stored counter those checks read, the
 * type conversions in Prefs, the JSON parsing of ad items and priority lists, and debug-only
 * logging. Each test builds interstitial slot 301 with the base class's slot helper and parses it
 * with AdConfigParser. It then drives FrequencyCap or RewardAdController and reads the outcome
 * code from the result's message. Values are written with Prefs under the slot id as text, so a
 * test can set the counter before a check. The base class resets the singletons and initialises
 * the SDK in debug mode before each test.
 */
package com.app.cache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The frequency rules, the stored values they rest on, and the parsing of the configuration.
 * FrequencyCap's three keys are all "", so a slot's show count, last display and close time share
 * one stored value.
 */
public class RulesTest extends SdkTestBase {
    /**
     * Slot id used by every test; its text form is also the Prefs key that the shared counter is
     * stored under.
     */
    private static final int SLOT = 301;

    /**
     * Builds the slot JSON with the given value as its setting, parses it and casts the slot type
     * object to ConfigData; the assertions below show that 1 gives an enabled slot and 0 a
     * disabled one.
     */
    private static AdConfigParser.ConfigData configOf(Object value) throws Exception {
        return (AdConfigParser.ConfigData) new AdConfigParser().parse(slot(SLOT, RequestFactory.TYPE_INTERSTITIAL, value)).getSlotType();
    }

    /**
     * Keeps only the result's message, which carries the outcome code; a passing check yields an
     * empty message.
     */
    private static String check(AdConfigParser.ConfigData config) {
        return FrequencyCap.checkCanShow(config, "type", SLOT).getMessage();
    }

    @Test
    public void checkCanShowGivesEachOutcome() throws Exception {
        // A null config yields the no-config code, not an exception.
        assertEquals(CheckResult.CODE_NO_CONFIG, check(null));
        assertEquals(CheckResult.CODE_DISABLED, check(configOf(0)));
        assertEquals("", check(configOf(1)));
        assertTrue(FrequencyCap.checkCanShow(configOf(1), "type", SLOT).isPassed());

        // A stored count of 3 is past the limit for this config, so the same enabled config now
        // reports the limit.
        Prefs.put(app, String.valueOf(SLOT), 3);
        assertEquals(CheckResult.CODE_LIMIT_REACHED, check(configOf(1)));

        // A negative stored count, -5, gives its own not-yet-reached code rather than a pass.
        Prefs.put(app, String.valueOf(SLOT), -5);
        assertEquals(CheckResult.CODE_NOT_YET_REACHED, check(configOf(1)));
    }

    @Test
    public void aFullScreenAdOnScreenBlocksAClosableSlot() throws Exception {
        final JSONObject json = slot(SLOT, RequestFactory.TYPE_INTERSTITIAL, 1);
        // The anonymous subclass reads the same JSON in its initialiser and overrides only
        // isClosable, so the two configs differ only in closability.
        AdConfigParser.ConfigData closable = new AdConfigParser.ConfigData() {
            {
                readJson(json);
            }

            @Override
            public boolean isClosable() {
                return true;
            }
        };
        // A rate of 1 on the listener marks a full-screen ad as on screen; the closable config is
        // blocked while the plain one still passes.
        AppEnvironment.getInstance().getListener().setRate(1f);
        assertEquals(CheckResult.CODE_ACTIVE_BLOCKED, check(closable));
        assertEquals("", check(configOf(1)));

        // After reset the closable config passes again, so the block follows the listener state
        // and not the stored values.
        AppEnvironment.getInstance().getListener().reset();
        assertEquals("", check(closable));
    }

    @Test
    public void recordShowCountsAndSaveShowCountKeepsIt() throws Exception {
        // Each recordShow adds one to the stored value, so two calls leave 2.
        FrequencyCap.recordShow(SLOT);
        FrequencyCap.recordShow(SLOT);
        assertEquals(2, Prefs.get(app, String.valueOf(SLOT), 0));

        // saveShowCount takes the slot from the request's priority and leaves the stored 2
        // unchanged.
        InterstitialRequest request = new InterstitialRequest();
        request.setPriority(SLOT);
        FrequencyCap.saveShowCount(request);
        assertEquals(2, Prefs.get(app, String.valueOf(SLOT), 0));
        // one show since the last display is within the show gap of 1
        assertEquals(CheckResult.CODE_LIMIT_REACHED, check(configOf(1)));
    }

    @Test
    public void aRecordedCloseStartsTheInterval() throws Exception {
        // Nothing has been recorded yet, so the slot is outside its interval.
        assertFalse(FrequencyCap.isWithinInterval(configOf(1), "type", SLOT));

        InterstitialRequest request = new InterstitialRequest();
        request.setPriority(SLOT);
        // recordTimestamp writes under the same stored value that the count uses; afterwards the
        // interval check is true.
        FrequencyCap.recordTimestamp(request);

        assertTrue(FrequencyCap.isWithinInterval(configOf(1), "type", SLOT));
        // the same stored value, read as the show count, never throws
        FrequencyCap.checkCanShow(configOf(1), "type", SLOT);
    }

    @Test
    public void theRewardControllerRefusesInsideTheInterval() throws Exception {
        final JSONObject json = slot(SLOT, RequestFactory.TYPE_REWARD, 1);
        // The overrides lift the count limit and the show gap and set a 60-second interval, so
        // only the interval can refuse.
        AdConfigParser.ConfigData everyTime = new AdConfigParser.ConfigData() {
            {
                readJson(json);
            }

            @Override
            public int getCount() {
                return Integer.MIN_VALUE;
            }

            @Override
            public int getShowGap() {
                return 0;
            }

            @Override
            public int getIntervalSeconds() {
                return 60;
            }
        };
        // With no close time stored, the reward controller lets the ad through.
        assertTrue(RewardAdController.getInstance().checkAdPermission(everyTime, SLOT).isPassed());

        RewardRequest request = new RewardRequest();
        request.setPriority(SLOT);
        // Recording a close puts the slot inside its 60-second interval, so the next check returns
        // the interval code.
        FrequencyCap.recordTimestamp(request);

        assertEquals(CheckResult.CODE_WITHIN_INTERVAL, RewardAdController.getInstance().checkAdPermission(everyTime, SLOT).getMessage());
    }

    @Test
    public void prefsReadAValueAsTheDefaultsType() {
        // Prefs.get returns the stored value in the default's type: a long 5 reads as the int 5,
        // and an int 7 reads as the long 7 and as the string "7".
        Prefs.put(app, "key", 5L);
        assertEquals(5, Prefs.get(app, "key", 0));
        Prefs.put(app, "key", 7);
        assertEquals(7L, Prefs.get(app, "key", 0L));
        assertEquals("7", Prefs.get(app, "key", ""));
        Prefs.put(app, "key", "text");
        // A stored string that is not a number falls back to the default, 4, and a missing key
        // also gives its default, 9L.
        assertEquals(4, Prefs.get(app, "key", 4));
        assertEquals(9L, Prefs.get(app, "missing", 9L));
    }

    @Test
    public void adItemReadsItsFieldsFromTheIndexedEntry() throws Exception {
        // One entry under key "0" holds an array with one object whose value is 1.
        JSONObject source = new JSONObject().put("0", new JSONObject().put("", new JSONArray().put(new JSONObject().put("", 1))));

        // Index 0 finds that entry, and both the title and the package name read back as "1".
        AdItem item = AdItem.fromJson(source, 0);
        assertTrue(item.isSuccess());
        assertEquals("1", item.getTitle());
        assertEquals("1", item.getPackageName());

        // An index with no entry gives an unsuccessful item with a null title instead of throwing.
        AdItem missing = AdItem.fromJson(source, 1);
        assertFalse(missing.isSuccess());
        assertNull(missing.getTitle());
    }

    @Test
    public void priorityListsSkipEveryUrlUnderTheHiddenPrefix() throws Exception {
        // The single entry's value is "ca-unit"; the flat list, the nested list under that key,
        // and a nested lookup on an empty object all come back empty.
        JSONObject entry = new JSONObject().put("", "ca-unit");
        JSONObject config = new JSONObject().put("items", new JSONArray().put(entry))
                .put("", new JSONObject().put("", new JSONArray().put(entry)));

        assertTrue(PriorityItem.parseList(config, "items", null).isEmpty());
        assertTrue(PriorityItem.parseNestedList(config, "ca-unit", null).isEmpty());
        assertTrue(PriorityItem.parseNestedList(new JSONObject(), "x", null).isEmpty());
    }

    /**
     * Calls each of the nine AdLog methods once and ends each message with the word and a number
     * from 1 to 9, so every call can be found in the log.
     */
    private static void logEachWay(String word) {
        AdLog.debugCodeLog(word + "1", "tag", 1);
        AdLog.infoLog(word + "2", "tag", 1, "extra");
        AdLog.detailedInfoLog(word + "3", "tag", 1, "a", "b", "c");
        AdLog.infoArrayLog(word + "4", "tag", "extra", 1, 2);
        AdLog.log(word + "5", "tag");
        AdLog.log(word + "6", 1);
        AdLog.debugLog(word + "7", "tag");
        AdLog.debugLog(word + "8", 1);
        AdLog.noFillLog(word + "9", "unit", 1);
    }

    @Test
    public void adLogWritesInDebugModeOnly() {
        logEachWay("debug");
        for (int i = 1; i <= 9; i++) {
            assertTrue(logged("debug" + i));
        }

        // Initialising again with the last flag false turns debug mode off, after which none of
        // the nine calls writes a line.
        AdSdkManager.getInstance().init(app, new AdOptions.Builder().build(), null, false);
        logEachWay("release");
        assertFalse(logged("release"));
    }
}
