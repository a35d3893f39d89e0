package com.example.tetekelly;

/**
 * R classe fornece acesso a recursos gerados automaticamente.
 *
 * NÃO MODIFIQUE MANUALMENTE!
 *
 * Gerada automaticamente a partir dos recursos encontrados na pasta /res/.
 */
public final class R {

    private R() {
        // Construtor privado para prevenir instanciação
    }

    // ============================================
    // DRAWABLE - Imagens e gráficos vetoriais
    // ============================================
    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background    = 0x7f040008;  // Background do ícone
        public static int ic_launcher_foreground    = 0x7f040009;  // Foreground do ícone
        public static int tete_kelly_icon           = 0x7f040017;
    }

    // ============================================
    // MIPMAP - Ícones em diferentes resoluções
    // ============================================
    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher               = 0x7f080000;  // Ícone launcher padrão
        public static int ic_launcher_round         = 0x7f080001;  // Ícone launcher redondo
    }

    // ============================================
    // STRING - Textos da aplicação
    // ============================================
    public static final class string {
        private string() {}

        public static int app_name                  = 0x7f090003;
    }

    // ============================================
    // STYLE - Temas e estilos
    // ============================================
    public static final class style {
        private style() {}

        public static int Theme_TeteKelly           = 0x7f0a0009;
    }

    // ============================================
    // XML - Recursos XML
    // ============================================
    public static final class xml {
        private xml() {}

        public static int backup_rules              = 0x7f0c0000;
        public static int data_extraction_rules     = 0x7f0c0001;
    }
}
