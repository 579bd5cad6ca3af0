/*
 * Picks one Renderer for the whole process when the class loads: the browser pool if rendering
 * works on this platform, otherwise a no-op pool.
 */
package seo.spider.spider.browser;

public class RendererFactory {
    private static Renderer renderer;

    static {
        renderer = RenderingSupport.isRenderingSupported() ? new BrowserPoolDelegate() : new NoOpBrowserPoolDelegate();
    }

    public static Renderer getRenderer() {
        return renderer;
    }
}
