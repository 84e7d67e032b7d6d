/* Stand-in for Tencent IM's TIMImageType: the sizes an uploaded image is offered in. */
package com.tencent.imsdk;

public enum TIMImageType {
    Original, Large, Thumb
}
