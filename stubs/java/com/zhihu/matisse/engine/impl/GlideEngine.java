// Stand-in for Matisse's GlideEngine: the thumbnail loader a picker would use; the platform picker the
// stand-in hands on to draws its own thumbnails, so it loads nothing.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
