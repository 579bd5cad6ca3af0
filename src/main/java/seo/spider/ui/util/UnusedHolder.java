package seo.spider.ui.util;

/**
 * Declares an empty package-private class with no members.
 */
class UnusedHolder
{
}
