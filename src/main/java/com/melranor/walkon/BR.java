/*
 * Holds the integer ids of binding variables, which is the form in which
 * ViewDataBinding.setVariable receives them. The values are compared by number, so code and
 * bindings built against these constants must agree on them. The ids must stay unique.
 */
package com.melranor.walkon;

public class BR {
  /**
   * Id 0 is the same key that the base-adapters mapper's convertBrIdToString turns into "_all".
   */
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int address = 2;

  public static final int boardItem = 3;

  public static final int checked = 8;

  public static final int clickListener = 9;

  public static final int count = 10;

  public static final int countLike = 11;

  public static final int countReply = 12;

  public static final int extraAddress = 13;

  public static final int filterItem = 14;

  public static final int formFragment = 15;

  public static final int formItem = 16;

  public static final int fragment = 17;

  public static final int hasLiked = 18;

  public static final int imageItem = 19;

  public static final int interestsItem = 20;

  public static final int locationItem = 21;

  public static final int noticeItem = 22;

  public static final int overviewItem = 23;

  public static final int postalCode = 24;

  public static final int selected = 25;

  public static final int selectedIndex = 26;

  public static final int selectionManager = 27;

  public static final int showAlert = 28;

  public static final int showFullPost = 29;

  public static final int spinnerSelected = 30;

  public static final int tagItem = 31;

  public static final int value = 32;

  public static final int viewModel = 33;
}
