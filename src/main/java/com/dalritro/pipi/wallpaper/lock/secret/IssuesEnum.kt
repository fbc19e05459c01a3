package com.dalritro.pipi.wallpaper.lock.secret

/** The security questions of the text lock; [key] is the question shown and saved with its answer. */
enum class IssuesEnum(val key: String) {
    issues_1("Your first pet's name?"),
    issues_2("Your primary school?"),
    issues_3("Your favourite film?"),
    issues_4("Your mother's birthday?"),
    issues_5("Your best friend's name?"),
    issues_6("The city you were born in?")
}
