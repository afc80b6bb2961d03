package com.galretix.custom.util.viewholder;

import android.view.View;

import com.galretix.custom.common.viewholder.Res;

import java.lang.reflect.Field;

/**
 * 把 target(及其父类)中带 @Res(id) 的字段赋为 root.findViewById(id)。
 */
public class AutomaticViewHolderUtil {

    public static void findAllViews(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Res res = field.getAnnotation(Res.class);
                if (res == null) continue;
                try {
                    field.setAccessible(true);
                    field.set(target, root.findViewById(res.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
