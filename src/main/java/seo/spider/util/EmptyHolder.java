package seo.spider.util;

/**
 * Declares an empty package-private class with no members.
 */
class EmptyHolder
{
}
