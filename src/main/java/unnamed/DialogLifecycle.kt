package unnamed

/** The steps a popup runs each time it shows: [execute] loads its data, shows it, then binds its listeners. */
interface DialogLifecycle {
    fun loadProduct() {}

    fun bindPayInfo() {}

    fun bindListeners() {}

    fun onDetach() {}

    fun execute() {
        loadProduct()
        bindPayInfo()
        bindListeners()
    }
}
