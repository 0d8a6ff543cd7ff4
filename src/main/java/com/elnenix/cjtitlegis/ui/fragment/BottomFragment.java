package com.elnenix.cjtitlegis.ui.fragment;

/**
 * 航道通告第四页：同 MatterFragment，类型取自 HDGGActivity 的 type（"4"）
 */
public class BottomFragment extends MatterFragment {
}
