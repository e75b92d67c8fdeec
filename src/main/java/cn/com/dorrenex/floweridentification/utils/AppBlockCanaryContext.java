package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;

import com.github.moduth.blockcanary.BlockCanaryContext;
import com.github.moduth.blockcanary.internal.BlockInfo;

import java.io.File;
import java.util.List;

/**
 * Every override below only delegates to super, so behaviour equals the library default. Each body
 * is where that one setting would be changed.
 */
public class AppBlockCanaryContext extends BlockCanaryContext {

    @Override
    public List<String> concernPackages() {
        return super.concernPackages();
    }

    @Override
    public boolean deleteFilesInWhiteList() {
        return super.deleteFilesInWhiteList();
    }

    @Override
    public boolean displayNotification() {
        return super.displayNotification();
    }

    @Override
    public boolean filterNonConcernStack() {
        return super.filterNonConcernStack();
    }

    @Override
    public void onBlock(Context context, BlockInfo blockInfo) {
        super.onBlock(context, blockInfo);
    }

    @Override
    public int provideBlockThreshold() {
        return super.provideBlockThreshold();
    }

    @Override
    public Context provideContext() {
        return super.provideContext();
    }

    @Override
    public int provideDumpInterval() {
        return super.provideDumpInterval();
    }

    @Override
    public int provideMonitorDuration() {
        return super.provideMonitorDuration();
    }

    @Override
    public String provideNetworkType() {
        return super.provideNetworkType();
    }

    @Override
    public String providePath() {
        return super.providePath();
    }

    @Override
    public String provideQualifier() {
        return super.provideQualifier();
    }

    @Override
    public String provideUid() {
        return super.provideUid();
    }

    @Override
    public List<String> provideWhiteList() {
        return super.provideWhiteList();
    }

    @Override
    public boolean stopWhenDebugging() {
        return super.stopWhenDebugging();
    }

    @Override
    public void upload(File file) {
        super.upload(file);
    }

    @Override
    public boolean zip(File[] files, File file) {
        return super.zip(files, file);
    }
}
