/*
 * Enumerates thirteen selectable page transformer kinds, from Default to Scale.
 */
package com.zenlatia.postgraduate.ui.fragment.course.transformers;

public enum Transformer {
    Default,
    Alpha,
    Rotate,
    Cube,
    Flip,
    Accordion,
    ZoomFade,
    ZoomCenter,
    ZoomStack,
    Stack,
    Depth,
    Zoom,
    Scale
}
