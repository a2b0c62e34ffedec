package ui;

import com.jalvetro.R;

/**
 * Layouts of the list popup: the list itself (a RecyclerView at the root) and one row.
 */
public final class LayoutRes {
    public static int popupList = R.layout.sdk_popup_list;
    public static int optionItem = R.layout.sdk_popup_item;
}
