package unnamed

private fun shortToChar(value: Short): Char {
    val intValue = value.toInt()
    return (intValue and 0xffff).toChar()
}
