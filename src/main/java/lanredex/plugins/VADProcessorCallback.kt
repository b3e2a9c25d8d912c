/*
 * Receives speech boundary events; VADProcessor calls endingPoint when speech ends.
 */
package lanredex.plugins

interface VADProcessorCallback : RecorderProcessorCallback {

    fun beginningPoint()

    fun endingPoint()

}
