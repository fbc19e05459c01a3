package unnamed

/** A request body of name-value pairs: a map that Gson writes as one JSON object. */
class JsonPairBody(vararg pairs: Pair<String, Any?>) : LinkedHashMap<String, Any?>() {
    init {
        putAll(pairs)
    }
}
