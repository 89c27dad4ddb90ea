// Stand-in for the base adapter library's item listener.
package com.zengcanxiang.baseAdapter.a;

public abstract class a_2 {
    public abstract void a(com.zengcanxiang.baseAdapter.b.b holder, int position, Object model);
}
