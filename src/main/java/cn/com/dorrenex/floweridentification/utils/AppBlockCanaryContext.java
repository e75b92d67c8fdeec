/*
 * Subclasses the BlockCanary library's BlockCanaryContext. Each of its sixteen overrides returns
 * or calls the superclass method with the same arguments, so behaviour is exactly the library
 * default. The class gives a ready place to change any single setting without touching the rest.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;

import com.github.moduth.blockcanary.BlockCanaryContext;
import com.github.moduth.blockcanary.internal.BlockInfo;

import java.io.File;
import java.util.List;

/**
 * To customise one hook, replace that method's super call; the remaining overrides keep delegating
 * unchanged.
 */
public class AppBlockCanaryContext extends BlockCanaryContext {

    @Override
    public List<String> a() {
        return super.a();
    }

    @Override
    public boolean b() {
        return super.b();
    }

    @Override
    public boolean c() {
        return super.c();
    }

    @Override
    public boolean d() {
        return super.d();
    }

    @Override
    public void g(Context context, BlockInfo blockInfo) {
        super.g(context, blockInfo);
    }

    @Override
    public int h() {
        return super.h();
    }

    @Override
    public Context i() {
        return super.i();
    }

    @Override
    public int j() {
        return super.j();
    }

    @Override
    public int k() {
        return super.k();
    }

    @Override
    public String l() {
        return super.l();
    }

    @Override
    public String m() {
        return super.m();
    }

    @Override
    public String n() {
        return super.n();
    }

    @Override
    public String o() {
        return super.o();
    }

    @Override
    public List<String> p() {
        return super.p();
    }

    @Override
    public boolean q() {
        return super.q();
    }

    @Override
    public void r(File file) {
        super.r(file);
    }

    @Override
    public boolean s(File[] files, File file) {
        return super.s(files, file);
    }
}
