/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.ralvitor.ecalendar.waterfallview;

class WaterfallPlaceholder {
}
