package app.valuetype

// STRING value type implementation
internal object StringType : ValueType<String>("STRING") {
    override fun format(value: String): String = value
}
