package app.kotlin

/**
 * A simple version abstraction that provides basic ordering, equality and string presentation functionality.
 * We pack version code into bit sequence by 8 bits each: pack(major, minor, patch) = major<<16 + minor<<8 + patch
 */
class Version(val major: Int, val minor: Int, val patch: Int) : Comparable<Version> {

    /**
     * Each part must lie in 0..255. For example, 2.1.21 packs to 131072 + 256 + 21 = 131349.
     */
    val packedCode: Int = if (major < 0 || major >= 256 || minor < 0 || minor >= 256 || patch < 0 || patch >= 256) {
        throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
    } else {
        (major shl 16) + (minor shl 8) + patch
    }

    companion object {
        @JvmField
        val currentVersion: Version = Version(2, 1, 21)
    }

    /**
     * Subtraction cannot overflow because packed codes stay within 0..16777215.
     */
    override fun compareTo(other: Version): Int = packedCode - other.packedCode

    override fun equals(other: Any?): Boolean = this === other || other is Version && packedCode == other.packedCode

    override fun hashCode(): Int = packedCode

    override fun toString(): String = "$major.$minor.$patch"
}
