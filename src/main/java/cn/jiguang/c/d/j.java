/*
 * Carries an action string, a Bundle, a Context and an int mode to its owner when run: run() picks
 * one of three paths from the mode and from two flags read at that moment, and the static block
 * fills the two-entry message table that the log line uses.
 */
package cn.jiguang.c.d;

import android.content.Context;
import android.os.Bundle;

final class j
  implements Runnable
{
  private static final String[] MESSAGES = new String[2];
  final i owner;
  private String action;
  private Bundle extras;
  private Context context;
  private int mode;
  
  static
  {
    // Log texts are stored encoded; each char is XORed with a repeating five-value key
    String[] encoded = { "", "" };
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for (int k = 0; k < chars.length; k++)
      {
        chars[k] = (char) (chars[k] ^ keyAt(k));
      }
      MESSAGES[n] = new String(chars).intern();
    }
  }
  
  private static int keyAt(int index)
  {
    // Cycles through five values by position, so position 7 gives 7 % 5 = 2 and returns 114.
    switch (index % 5)
    {
    case 0:
      return 47;
    case 1:
      return 100;
    case 2:
      return 114;
    case 3:
      return 18;
    default:
      return 84;
    }
  }
  
  public j(i parami, Context paramContext, String paramString, Bundle paramBundle, int paramInt)
  {
    this.owner = parami;
    this.action = paramString;
    this.extras = paramBundle;
    this.context = paramContext;
    this.mode = paramInt;
  }
  
  public final void run()
  {
    // Mode 1 skips both checks below and makes the owner call without the follow-up call.
    if (this.mode == 1)
    {
      i.access$4500(this.owner, this.action, this.extras);
      return;
    }
    if (cn.jiguang.c.b.b.c())
    {
      i.access$5900(this.owner, this.context, this.action, this.extras);
      return;
    }
    if (this.owner.g_2)
    {
      i.access$4500(this.owner, this.action, this.extras);
      f.a().a(this.context);
      return;
    }
    cn.jiguang.d.d.i(MESSAGES[0], MESSAGES[1] + this.owner.g_2);
  }
}
