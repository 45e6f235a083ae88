// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// the annotation that names a scene component of the flow.
package com.vallania.sdk.flow.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SceneComponent {
    String value();
}
