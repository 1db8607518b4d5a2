/*
 * Gson shapes for an article: a body with plain text and blocks, each block holding a tree of
 * rich-text children whose flags carry formatting. Every field is nullable because the JSON may
 * omit it.
 */
package app.dto

data class ArticleResponseDto(
    val body: ArticleBodyDto?,
)

data class ArticleBodyDto(
    val blocks: List<ArticleBlockDto>?,
    val text: String?,
)

data class ArticleBlockDto(
    val type: String?,
    val children: List<RichTextChildDto>?,
    val level: Int?,
    val listType: String?,
)

data class RichTextChildDto(
    val type: String?,
    val text: String?,
    val bold: Boolean?,
    val italic: Boolean?,
    val underline: Boolean?,
    val strikethrough: Boolean?,
    val children: List<RichTextChildDto>?,
)
