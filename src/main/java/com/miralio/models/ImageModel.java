/*
 * Serializable holder for one image's URL, read-only once deserialized.
 */
package com.miralio.models;

import java.io.Serializable;

public class ImageModel implements Serializable {
    private String imageURL;

    public String getImageURL() {
        return imageURL;
    }
}
