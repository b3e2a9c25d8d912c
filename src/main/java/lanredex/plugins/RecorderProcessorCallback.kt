/*
 * Marker type bounding the callback that each processor may hold.
 */
package lanredex.plugins

interface RecorderProcessorCallback
