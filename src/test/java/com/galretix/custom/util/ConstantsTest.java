/*
 * Checks how getAbsoluteURL places the token "abc" as the t parameter. It is appended with ? or &
 * after any query, it is filled in where t= is empty (even in the middle, "/a.json?t=&x=1"
 * becoming "/a.json?t=abc&x=1"), and a t that already holds a value is kept as it is.
 */
package com.galretix.custom.util;

import static org.junit.Assert.assertEquals;

import com.galretix.custom.FreshProcess;
import com.galretix.custom.util.constant.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The token rule of getAbsoluteURL: "t" fills an empty slot or is appended, and a set value stays. */
@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@Test
	public void absoluteUrlCarriesTheToken() {
		Constants.resetParameter();
		Constants.TOKEN = "abc";
		assertEquals("/a.json?t=abc", Constants.getAbsoluteURL("/a.json"));
		assertEquals("/a.json?x=1&t=abc", Constants.getAbsoluteURL("/a.json?x=1"));
		assertEquals("/a.json?t=abc&x=1", Constants.getAbsoluteURL("/a.json?t=&x=1"));
		assertEquals("/a?x=1&t=abc", Constants.getAbsoluteURL("/a?x=1&t="));
		assertEquals("/a?t=old&x=1", Constants.getAbsoluteURL("/a?t=old&x=1"));
	}
}
