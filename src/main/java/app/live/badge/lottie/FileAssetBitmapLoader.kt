package app.live.badge.lottie

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieImageAsset
import java.io.File

/** Gives a Lottie effect its images from the folder a downloaded gift material was unpacked to. */
class FileAssetBitmapLoader(private val imageDir: String?) : ImageAssetDelegate {
    override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {
        val file = File(imageDir ?: return null, asset.fileName)
        return if (file.isFile) BitmapFactory.decodeFile(file.absolutePath) else null
    }
}
