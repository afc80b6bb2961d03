package com.galretix.custom.view;

/** The older screens' name for ui.view.MyToast. */
public class MyToast extends com.galretix.custom.ui.view.MyToast {
}
