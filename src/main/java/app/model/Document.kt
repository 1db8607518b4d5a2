/*
 * The model an article becomes: its plain text plus a closed set of styled blocks, namely
 * paragraphs, leveled headings and ordered or unordered lists.
 */
package app.model

import androidx.compose.ui.text.AnnotatedString

sealed interface ContentBlock

data class Paragraph(val text: AnnotatedString) : ContentBlock

data class Heading(val level: Int, val text: AnnotatedString) : ContentBlock

data class ListBlock(val ordered: Boolean, val items: List<AnnotatedString>) : ContentBlock

data class Document(val text: String, val blocks: List<ContentBlock>)
