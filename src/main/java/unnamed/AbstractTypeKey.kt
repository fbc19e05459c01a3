package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

sealed class AbstractTypeKey : Annotated, InlineKotlinType {
    private var cachedHashCode: Int = 0  // Хеш-код, вычисленный лениво и кэшированный для повышения производительности

    abstract fun getConstructor(): TypeConstructor

    abstract fun getArguments(): List<TypeArgument>

    abstract fun isMarkedNullable(): Boolean

    abstract fun refine(kotlinTypeRefiner: KotlinTypeRefiner): AbstractTypeKey

    abstract fun getMemberScope(): MemberScope

    abstract fun getDescriptorSource(): AdConfig3

    final override fun equals(other: Any?): Boolean {
        // Если это один и тот же объект, то возвращается true
        if (this === other) return true

        // Кастуем входящий объект, если он не null, чтобы в дальнейшим использовать в сравнении
        val anotherAbstractTypeKey = other as? AbstractTypeKey

        // Если произошла ошибка при касте, то возвращается false
        if (anotherAbstractTypeKey == null) return false  // Если типы не одинаковые

        // Проверяем совпадение nullable у обоих типов и эквивалентность их развёрнутых типов
        return !(this.isMarkedNullable() != anotherAbstractTypeKey.isMarkedNullable() ||
                !TypeEquivalenceChecker.areEquivalent(
                    this.getDescriptorSource(),
                    anotherAbstractTypeKey.getDescriptorSource()
                ))  // Возвращаем инверсию сравнений для нормальной логики условий:
        // true, если nullable совпадает и развёрнутые типы эквивалентны
    }

    final override fun hashCode(): Int {
        // Если закэшированный хеш-код не равен нулю, то возвращаем его
        if (this.cachedHashCode != 0) return this.cachedHashCode

        val identityHashCode = TypeChecks.useIdentityHashCode(this)  // Типовая проверка "использовать ли идентификационный хеш-код"

        // Если identityHashCode == true, то будет применен родительский hashCode и результат запишется в cachedHashCode
        this.cachedHashCode = if (identityHashCode) super.hashCode() else {
            val typeConstructor = this.getConstructor()  // Конструктор типа
            val arguments = this.getArguments()  // Аргументы конструктора типа
            val nullable = this.isMarkedNullable()  // Nullable или нет

            // Вначале берётся хеш-код конструктора типа
            var result = typeConstructor.hashCode()

            // Умножаем на 31 и добавляем хеш-код аргументов
            result = result * 31 + arguments.hashCode()

            // Модифицируем результат в зависимости от nullable, где 1 или 0 добавляются к final result
            result = result * 31 + (if (nullable) 1 else 0)
            result
        }
        return this.cachedHashCode
    }
}
