/*
 * Checks the Regex component that the example screen creates, pinning down the java.util.regex
 * behaviour each block must follow: Matches needs the whole input, Find searches within it, the
 * group getters read the first match, and replacements expand $n references.
 */
package com.WelteLin.Regex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import appinventor.ai_demo.PushDemo.Screen1;

import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegexTest {
  private Regex regex;

  @Before
  public void startScreen() {
    regex = Robolectric.buildActivity(Screen1.class).setup().get().Regex1;
  }

  @Test
  public void matchesNeedsTheWholeInput() {
    assertTrue(regex.Matches("a+", "aaa"));
    assertFalse(regex.Matches("a+", "aab"));
    assertTrue(regex.MatchesWithFlags("A+", Pattern.CASE_INSENSITIVE, "aaa"));
  }

  @Test
  public void findLooksAnywhereOrFromTheStartIndex() {
    assertTrue(regex.Find("a+", "baab"));
    // Searching "baab" from index 3 sees only the final "b", so no "a" is found.
    assertFalse(regex.FindWithStartValue("a", 3, "baab"));
  }

  @Test
  public void getGroupReadsTheFirstMatch() {
    assertEquals("66", regex.GetGroup("\\d+", "order 66 shipped"));
    // Group 2 of the first match, bob@host, is the part after the @.
    assertEquals("host", regex.GetGroupWithGroupNumber("(\\w+)@(\\w+)", "mail bob@host now", 2));
    assertEquals("1999", regex.GetGroupWithGroupName("(?<year>\\d{4})", "in 1999", "year"));
  }

  /**
   * When there is no match there is no group to read, and the test expects this to surface as
   * IllegalStateException.
   */
  @Test(expected = IllegalStateException.class)
  public void getGroupFailsWithoutAMatch() {
    regex.GetGroup("\\d+", "no digits");
  }

  @Test
  public void totalGroupCountLeavesOutTheWholeMatch() {
    // Two capturing groups are counted even though "xyz" does not match, so the count comes from
    // the pattern alone.
    assertEquals(2, regex.TotalGroupCount("(a)(b)", "xyz"));
  }

  @Test
  public void replaceInsertsCapturedGroups() {
    assertEquals("b-a b-a", regex.ReplaceAll("(a)(b)", "ab ab", "$2-$1"));
    // Only the first "ab" is rewritten, and the second one stays as it is.
    assertEquals("b-a ab", regex.ReplaceFirst("(a)(b)", "ab ab", "$2-$1"));
  }
}
