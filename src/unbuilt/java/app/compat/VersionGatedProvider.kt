package app.compat

open class VersionGatedProvider : r6.a_2() {

    /**
     * An unreadable SDK level counts as new enough, so the newer path becomes the default.
     */
    private fun isSdkUnknownOrAtLeast(version: Int): Boolean {
        val sdkInt = SdkVersion.SDK_INT
        return sdkInt == null || sdkInt >= version
    }

    /**
     * Returns A6.a_2() from API 34 up or when the level is unknown; otherwise uses the inherited
     * result.
     */
    override fun b(): z6.c_2 = if (isSdkUnknownOrAtLeast(34)) {
        A6.a_2()
    } else {
        super.b()
    }

    private object SdkVersion {
        /**
         * `android.os.Build.VERSION.SDK_INT`, read through reflection. `null` when it cannot be
         * read or is not positive.
         */
        @JvmField
        val SDK_INT: Int? = try {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
