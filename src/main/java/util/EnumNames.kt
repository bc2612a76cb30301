package util

/**
 * Names in the form that AdEvent's values and Unity's messages use.
 */
object EnumNames {
    /**
     * The constant's name in camelCase: APP_OPEN gives appOpen.
     */
    fun nameOf(value: Enum<*>): String =
        value.name.lowercase().split("_").mapIndexed { i, part -> if (i == 0) part else part.replaceFirstChar { it.uppercase() } }
            .joinToString("")
}
