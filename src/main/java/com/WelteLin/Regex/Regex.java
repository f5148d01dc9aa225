/*
 * Exposes java.util.regex operations as App Inventor blocks that each take a pattern string and an
 * input string. Every block compiles a fresh Pattern and Matcher on each call, so no state is kept
 * between calls and calls can come in any order. Blocks that read a group first go through found,
 * which runs one search. Each WithFlags block mirrors a plain block but passes an int bitmask of
 * Pattern flags to Pattern.compile. A malformed pattern throws PatternSyntaxException from any
 * block.
 */
package com.WelteLin.Regex;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.ComponentContainer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@DesignerComponent(version = 1, category = ComponentCategory.EXTENSION, nonVisible = true,description = "Extension to work with Regex. Made by sample.ext.maker")
@SimpleObject(external = true)
public class Regex extends AndroidNonvisibleComponent {


  public Regex(ComponentContainer container) {
    // Hands the container's form to the base class; the component keeps no fields of its own.
    super(container.$form());
  }

  /** Attempts the first match in the input, so that a group can be read from it. */
  private static Matcher found(Matcher matcher) {
    // The boolean from find is discarded, so when nothing matches, the later group call throws
    // IllegalStateException rather than returning empty text.
    matcher.find();
    return matcher;
  }

  @SimpleFunction(description = "Attempts to match the entire region against the pattern.")
  public boolean Matches(String regex,String input) {
    // matches needs the whole input to match: "a+" against "aab" gives false, while Find gives
    // true.
    if (Pattern.compile(regex).matcher(input).matches()) {
      return true;
    }
    return false;
  }

  @SimpleFunction(description = "Returns the input subsequence matched by the previous match.")
  public String GetGroup(String regex,String input) {
    // group() is the whole of the first match only: "\\d+" over "ab12cd34" gives "12".
    return found(Pattern.compile(regex).matcher(input)).group();
  }

  @SimpleFunction(description = "Returns the input subsequence captured by the given group during the previous match operation.")
  public String GetGroupWithGroupNumber(String regex,String input,int groupNumber) {
    // Group 0 is the whole match; a number above the group count throws IndexOutOfBoundsException,
    // and a group that took no part in the match yields null.
    return found(Pattern.compile(regex).matcher(input)).group(groupNumber);
  }

  @SimpleFunction(description = "Returns the input subsequence captured by the given named-capturing group during the previous match operation.")
  public String GetGroupWithGroupName(String regex,String input,String groupName) {
    // The name must be declared in the pattern as (?<name>...); an unknown name throws
    // IllegalArgumentException.
    return found(Pattern.compile(regex).matcher(input)).group(groupName);
  }

  @SimpleFunction(description = "Returns the number of capturing groups in this matcher's pattern.")
  public int TotalGroupCount(String regex,String input) {
    // The count comes from the pattern alone and excludes group 0, so the input is never searched:
    // "(a)(b)?" gives 2.
    return Pattern.compile(regex).matcher(input).groupCount();
  }

  @SimpleFunction(description = "Replaces every subsequence of the input sequence that matches the pattern with the given replacement string." )
  public String ReplaceAll(String regex,String input,String replacement) {
    // In the replacement, $n inserts group n and a backslash escapes: pattern "(\\d)", input
    // "a1b2", replacement "<$1>" gives "a<1>b<2>".
    return Pattern.compile(regex).matcher(input).replaceAll(replacement);
  }

  @SimpleFunction(description = "Replaces the first subsequence of the input sequence that matches the pattern with the given replacement string.")
  public String ReplaceFirst(String regex,String input,String replacement) {
    // Same replacement rules as ReplaceAll, but text after the first match is copied unchanged.
    return Pattern.compile(regex).matcher(input).replaceFirst(replacement);
  }

  @SimpleFunction(description = "Attempts to find the next subsequence of the input sequence that matches the pattern.")
  public boolean Find(String regex,String input){
    // Unlike Matches, a match anywhere in the input is enough.
    return Pattern.compile(regex).matcher(input).find();
  }

  @SimpleFunction(description = "Resets this matcher and then attempts to find the next subsequence of the input sequence that matches the pattern, starting at the specified index.")
  public boolean FindWithStartValue(String regex,int startIndex,String input) {
    // The search starts at startIndex; an index below 0 or past the input length throws
    // IndexOutOfBoundsException. "a" in "abca" from index 1 is true, found at index 3.
    return Pattern.compile(regex).matcher(input).find(startIndex);
  }

  @SimpleFunction(description = "Attempts to match the entire region against the pattern.")
  public boolean MatchesWithFlags(String regex, int flags, String input) {
    // Flags are Pattern constants joined with OR, such as Pattern.CASE_INSENSITIVE |
    // Pattern.MULTILINE; undefined bits make Pattern.compile throw IllegalArgumentException.
    if (Pattern.compile(regex, flags).matcher(input).matches()) {
      return true;
    }
    return false;
  }

  @SimpleFunction(description = "Returns the input subsequence matched by the previous match.")
  public String GetGroupWithFlags(String regex,int flags,String input) {
    // Same search and no-match behaviour as GetGroup, with the flags applied when compiling.
    return found(Pattern.compile(regex, flags).matcher(input)).group();
  }

  @SimpleFunction(description = "Returns the input subsequence captured by the given group during the previous match operation.")
  public String GetGroupWithGroupNumberWithFlags(String regex,int flags,String input,int groupNumber) {
    return found(Pattern.compile(regex, flags).matcher(input)).group(groupNumber);
  }

  @SimpleFunction(description = "Returns the input subsequence captured by the given named-capturing group during the previous match operation.")
  public String GetGroupWithGroupNameWithFlags(String regex,int flags,String input,String groupName) {
    return found(Pattern.compile(regex, flags).matcher(input)).group(groupName);
  }

  @SimpleFunction(description = "Returns the number of capturing groups in this matcher's pattern.")
  public int TotalGroupCountWithFlags(String regex,int flags,String input) {
    // Flags can change the count: with Pattern.COMMENTS, a "(" inside a # comment is not a group.
    return Pattern.compile(regex, flags).matcher(input).groupCount();
  }

  @SimpleFunction(description = "Replaces every subsequence of the input sequence that matches the pattern with the given replacement string." )
  public String ReplaceAllWithFlags(String regex, int flags, String input, String replacement) {
    return Pattern.compile(regex, flags).matcher(input).replaceAll(replacement);
  }

  @SimpleFunction(description = "Replaces the first subsequence of the input sequence that matches the pattern with the given replacement string.")
  public String ReplaceFirstWithFlags(String regex,int flags,String input,String replacement) {
    return Pattern.compile(regex, flags).matcher(input).replaceFirst(replacement);
  }

  @SimpleFunction(description = "Attempts to find the next subsequence of the input sequence that matches the pattern.")
  public boolean FindWithFlags(String regex,int flags,String input){
    return Pattern.compile(regex, flags).matcher(input).find();
  }

  @SimpleFunction(description = "Resets this matcher and then attempts to find the next subsequence of the input sequence that matches the pattern, starting at the specified index.")
  public boolean FindWithStartValueWithFlags(String regex,int flags,int startIndex,String input) {
    // Flags come before startIndex here, and the same index range as FindWithStartValue applies.
    return Pattern.compile(regex, flags).matcher(input).find(startIndex);
  }

}
