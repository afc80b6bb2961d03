package com.galretix.custom.common.viewholder;

/** The older screens' name for util.viewholder.AutomaticViewHolderUtil. */
public class AutomaticViewHolderUtil extends com.galretix.custom.util.viewholder.AutomaticViewHolderUtil {
}
